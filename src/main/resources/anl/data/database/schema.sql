-- The tables anl.data's own code reads and writes: REFERENCE_IDs holds the next id reserved per
-- table (SQLClass.getMaxValue), ELIST_DB_STATUS the database's update history (SQLClass.getDBHistory).
CREATE TABLE REFERENCE_IDs (
  data_set varchar(64) PRIMARY KEY,
  max_num integer NOT NULL
);

CREATE TABLE ELIST_DB_STATUS (
  update_version varchar(32) NOT NULL,
  update_date date NOT NULL,
  update_Description varchar(255)
);
