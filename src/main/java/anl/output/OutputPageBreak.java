package anl.output;

import java.io.Serializable;

/**
 * The element of an output list that starts a new page or slide. Pagination finds it by
 * instanceof; it draws nothing itself.
 */
public class OutputPageBreak implements Serializable {

	static final long serialVersionUID = 1L;
}
