-- Stand-in for the Oracle data dictionary views that anl.data reads (user_tables, user_tab_columns,
-- all_tab_columns, all_tab_cols, user_synonyms), as plain views over PostgreSQL's information_schema.
-- Names come out upper-case, as Oracle stores them; every table of the current schema counts as its
-- own synonym.
CREATE OR REPLACE VIEW user_tables AS
  SELECT upper(table_name) AS table_name
  FROM information_schema.tables
  WHERE table_schema = current_schema() AND table_type = 'BASE TABLE';

CREATE OR REPLACE VIEW all_tab_columns AS
  SELECT upper(table_schema) AS owner,
         upper(table_name) AS table_name,
         upper(column_name) AS column_name,
         CASE WHEN data_type IN ('character varying', 'text') THEN 'VARCHAR2'
              WHEN data_type = 'character' THEN 'CHAR'
              WHEN data_type IN ('integer', 'smallint', 'bigint', 'numeric', 'real', 'double precision') THEN 'NUMBER'
              WHEN data_type LIKE 'timestamp%' OR data_type = 'date' THEN 'DATE'
              ELSE upper(data_type) END AS data_type,
         coalesce(character_maximum_length, numeric_precision,
                  CASE WHEN data_type IN ('character varying', 'text') THEN 4000 ELSE 7 END) AS data_length,
         ordinal_position AS column_id
  FROM information_schema.columns;

CREATE OR REPLACE VIEW all_tab_cols AS
  SELECT * FROM all_tab_columns;

CREATE OR REPLACE VIEW user_tab_columns AS
  SELECT table_name, column_name, data_type, data_length, column_id
  FROM all_tab_columns
  WHERE owner = upper(current_schema());

CREATE OR REPLACE VIEW user_synonyms AS
  SELECT table_name AS synonym_name, upper(current_schema()) AS table_owner, table_name
  FROM user_tables;
