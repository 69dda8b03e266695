/*
 * Any coordinate form that can yield a GeographicPoint.
 */
package anl.map.coordinates;

public interface CoordUnit {

  public GeographicPoint getGeographicPoint();

}
