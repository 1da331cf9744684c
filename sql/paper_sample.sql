-- Schema of the paper_sample database with a small sample graph.
-- Load with: mysql -uroot < sql/paper_sample.sql
DROP DATABASE IF EXISTS paper_sample;
CREATE DATABASE paper_sample;
USE paper_sample;

CREATE TABLE URLS (url VARCHAR(255) NOT NULL);
INSERT INTO URLS (url) VALUES
  ('https://en.wikipedia.org/wiki/Alpha'),
  ('https://en.wikipedia.org/wiki/Beta'),
  ('sampleuser'),
  ('https://en.wikipedia.org/wiki/Gamma');

-- Edge tables: one row per directed edge, node ids from 1.
CREATE TABLE sample5_edge (source INT NOT NULL, destination INT NOT NULL);
INSERT INTO sample5_edge (source, destination) VALUES
  (1, 2), (1, 3), (2, 3), (3, 1), (4, 3), (5, 3), (2, 5), (6, 2), (5, 6);
CREATE TABLE sample1_edge LIKE sample5_edge;
INSERT INTO sample1_edge SELECT * FROM sample5_edge;
CREATE TABLE sample2_edge LIKE sample5_edge;
INSERT INTO sample2_edge SELECT * FROM sample5_edge;
CREATE TABLE sample_edge3 LIKE sample5_edge;
INSERT INTO sample_edge3 SELECT * FROM sample5_edge;

-- Node tables: the scores a (authority) and h (hub) are written back by
-- Calculating.Algorithm_directed_Database_Home.
CREATE TABLE sample5_node (
  id INT NOT NULL PRIMARY KEY,
  url VARCHAR(255) NOT NULL,
  timestamp DATETIME NOT NULL,
  a DOUBLE NOT NULL DEFAULT 0,
  h DOUBLE NOT NULL DEFAULT 0
);
INSERT INTO sample5_node (id, url, timestamp) VALUES
  (1, 'https://en.wikipedia.org/wiki/Alpha', '2016-01-01 10:00:00'),
  (2, 'https://en.wikipedia.org/wiki/Beta', '2016-01-01 10:05:00'),
  (3, 'https://en.wikipedia.org/wiki/Gamma', '2016-01-01 10:10:00'),
  (4, 'https://en.wikipedia.org/wiki/Delta', '2016-01-01 10:15:00'),
  (5, 'https://en.wikipedia.org/wiki/Epsilon', '2016-01-01 10:20:00'),
  (6, 'https://en.wikipedia.org/wiki/Zeta', '2016-01-01 10:25:00');
CREATE TABLE sample1_node LIKE sample5_node;
INSERT INTO sample1_node SELECT * FROM sample5_node;

-- Results of Calculating.Algorithm_directed_Random: file number and chosen k.
CREATE TABLE test_result (number INT NOT NULL, k INT NOT NULL);
