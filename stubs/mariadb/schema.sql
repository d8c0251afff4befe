-- Schema of the stand-in for the fund's MySQL server: the tables and columns
-- the app's screens read and write, and the accounts the code logs in with.
-- No data is shipped; tests insert their own rows. Loaded by start.sh.

DROP DATABASE IF EXISTS pension_db;
CREATE DATABASE pension_db CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
USE pension_db;

-- Pension records, name as one text (QueryPenFillData, ShowDataAfterSearch_2, ShowDataAfterSearchPenByNatNo)
CREATE TABLE PenData (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  NationalNo VARCHAR(20),
  PenNo VARCHAR(20),
  PenName VARCHAR(255),
  BranchName VARCHAR(100) DEFAULT '',
  OfficeName VARCHAR(100) DEFAULT '',
  PenState VARCHAR(50),
  LastUp DATETIME DEFAULT CURRENT_TIMESTAMP,
  LastPaid VARCHAR(50),
  P_date DATE DEFAULT (CURRENT_DATE),
  TotalDebt DECIMAL(15,3) DEFAULT 0,
  TotalCuts DECIMAL(15,3) DEFAULT 0,
  P_Value DECIMAL(15,3) DEFAULT 0,
  P_ValueB DECIMAL(15,3) DEFAULT 0,
  Motarakm_Value DECIMAL(15,3) DEFAULT 0,
  KEY (NationalNo),
  KEY (PenNo)
);

-- Pension records, name in four parts (ActiveAccount, ShowDataAfterSearchPen, QueryPenFillData2)
CREATE TABLE PenDataFixed (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  NationalNo VARCHAR(20),
  PenNo VARCHAR(20),
  First_Name VARCHAR(100),
  Father VARCHAR(100),
  GrandFather VARCHAR(100),
  SurName VARCHAR(100),
  BranchName VARCHAR(100) DEFAULT '',
  OfficeName VARCHAR(100) DEFAULT '',
  PenState VARCHAR(50),
  LastUp DATETIME DEFAULT CURRENT_TIMESTAMP,
  LastPaid VARCHAR(50),
  P_date DATE DEFAULT (CURRENT_DATE),
  TotalDebt DECIMAL(15,3) DEFAULT 0,
  TotalCuts DECIMAL(15,3) DEFAULT 0,
  P_Value DECIMAL(15,3) DEFAULT 0,
  P_ValueB DECIMAL(15,3) DEFAULT 0,
  Motarakm_Value DECIMAL(15,3) DEFAULT 0,
  KEY (NationalNo),
  KEY (PenNo)
);

-- Debt details (ShowDebtDetails; PenNo is bound there as a number)
CREATE TABLE PenDataDebt (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  NationalNo VARCHAR(20),
  PenNo VARCHAR(20),
  BranchName VARCHAR(100) DEFAULT '',
  TypeDebt VARCHAR(100),
  BasicDebt DECIMAL(15,3) DEFAULT 0,
  RemDebt DECIMAL(15,3) DEFAULT 0,
  Cuts DECIMAL(15,3) DEFAULT 0,
  KEY (PenNo)
);

CREATE TABLE PenDataDebtFixed LIKE PenDataDebt;

-- Offices (DicOffice, MapsActivity); LocationGEO "0" means no location
CREATE TABLE DicBranch (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  BrchName VARCHAR(100),
  OfficeName VARCHAR(100) DEFAULT '',
  Address VARCHAR(255) DEFAULT '',
  LastUp DATETIME DEFAULT CURRENT_TIMESTAMP,
  PhoneNo VARCHAR(50) DEFAULT '',
  LocationGEO VARCHAR(100) DEFAULT '0',
  Point_1 DECIMAL(10,6) DEFAULT 0,
  Point_2 DECIMAL(10,6) DEFAULT 0,
  KEY (BrchName)
);

-- Public news (NewsDic, ShowNewsP, RunAfterBootService)
CREATE TABLE PenNewsPublic (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  BranchName VARCHAR(255) DEFAULT '',
  NewsStr VARCHAR(500) DEFAULT '',
  DatePost DATETIME DEFAULT CURRENT_TIMESTAMP,
  DetialDesc TEXT,
  CarIMG VARCHAR(500) DEFAULT '',
  IsDel INT DEFAULT 0
);

-- News already shown to a device (RunAfterBootService)
CREATE TABLE ActiveAccountPublic (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  NewsID INT,
  RegID VARCHAR(512),
  KEY (RegID)
);

-- Messages to one pensioner (InboxPen, ShowInbox, RunAfterBootService)
CREATE TABLE PenInbox (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  PenNo VARCHAR(20),
  PenName VARCHAR(255),
  BranchName VARCHAR(255) DEFAULT '',
  NewsStr VARCHAR(500) DEFAULT '',
  DatePost DATETIME DEFAULT CURRENT_TIMESTAMP,
  DetialDesc TEXT,
  IsDel INT DEFAULT 0,
  HasRead INT DEFAULT 0,
  KEY (PenNo)
);

-- Problems sent from the app and their replies (ContactUsPenActivity, DicNotiActivity, SMSActivity)
CREATE TABLE ContactUsPen (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  PhoneNo VARCHAR(50),
  EmailAddress VARCHAR(255),
  ProblemDesc TEXT,
  FCM_Key VARCHAR(512),
  DateAdd DATETIME DEFAULT CURRENT_TIMESTAMP,
  TitleReplay VARCHAR(500) DEFAULT '',
  ReplayDesc TEXT DEFAULT '',
  IsRead INT DEFAULT 0,
  IsDel INT DEFAULT 0,
  SMSSent INT DEFAULT 0,
  Done INT DEFAULT 0
);

-- Requests to learn one's pension number (GetMeKnowMyPenNoActivity, DicNotiActivity, SMSActivity)
CREATE TABLE OrderKnowPenNo (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  PenName VARCHAR(255),
  BranchName VARCHAR(100),
  MotherName VARCHAR(255),
  PhoneNo VARCHAR(50),
  EmailAddress VARCHAR(255),
  FCM_Key VARCHAR(512),
  DateAdd DATETIME DEFAULT CURRENT_TIMESTAMP,
  TitleReplay VARCHAR(500) DEFAULT '',
  ReplayDesc TEXT DEFAULT '',
  IsRead INT DEFAULT 0,
  IsDel INT DEFAULT 0,
  SMSSent INT DEFAULT 0,
  Done INT DEFAULT 0
);

-- Subscriptions (ActiveAccount, EnableAccountActivity, DisableAccActivity, EditPassActivity, DicNotiActivity)
CREATE TABLE ActiveAccountPen (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  PenNo VARCHAR(20),
  NatNo VARCHAR(20),
  PenName VARCHAR(255),
  PasswordPen VARCHAR(100),
  BranchName VARCHAR(100),
  OfficeName VARCHAR(100),
  IsDel INT DEFAULT 0,
  IsWakil INT DEFAULT 0,
  IsActive INT DEFAULT 1,
  FCM_Key VARCHAR(512),
  KEY (PenNo)
);

-- Notices to a pensioner (DicNotiActivity)
CREATE TABLE DicNoti (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  PenNo VARCHAR(20),
  Str TEXT,
  DatePost DATETIME DEFAULT CURRENT_TIMESTAMP,
  IsDel INT DEFAULT 0,
  KEY (PenNo)
);

-- Annual declaration (FillEkrar); every value is text and may be NULL
CREATE TABLE SavePenDataEkrar_1 (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  PenNo VARCHAR(20),
  PenFirstName VARCHAR(100),
  PenSecondName VARCHAR(100),
  PenThirdName VARCHAR(100),
  PenSurName VARCHAR(100),
  PenNatNo VARCHAR(50),
  PenKaidNo VARCHAR(50),
  PenPhoneNo VARCHAR(50),
  PenCardNo VARCHAR(50),
  PenAddress VARCHAR(500),
  PenCity VARCHAR(100),
  PenHaiName VARCHAR(100),
  PenStreetName VARCHAR(100),
  PenHomeNo VARCHAR(50),
  PenGrade VARCHAR(100),
  PenGradeSuldger VARCHAR(100),
  PenNameMother VARCHAR(255),
  PasswordPen VARCHAR(100),
  BranchName VARCHAR(100),
  OfficeName VARCHAR(100)
);

CREATE TABLE SavePenDataEkrar_2 (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  PenNo VARCHAR(20),
  WikilName VARCHAR(255),
  WikilAddress VARCHAR(500),
  WikilCity VARCHAR(100),
  WikilHaiName VARCHAR(100),
  WikilStreetName VARCHAR(100),
  WikilHomeNo VARCHAR(50),
  WikilBank VARCHAR(100),
  WikilAccountNo VARCHAR(100),
  WikilNatNo VARCHAR(50),
  WikilPhoneNo VARCHAR(50),
  PasswordPen VARCHAR(100),
  WikilNameMother VARCHAR(255)
);

CREATE TABLE SavePenDataEkrar_3 (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  PenNo VARCHAR(20),
  MusthkName VARCHAR(255),
  MusthkMohtherName VARCHAR(255),
  MusthkSaltKaraba VARCHAR(100),
  MusthkSocialStatus VARCHAR(100),
  MusthkNatNo VARCHAR(50),
  MusthkNat VARCHAR(100),
  MusthkLevelStudy VARCHAR(100),
  MusthkHealthStatus VARCHAR(100),
  MusthkJob VARCHAR(100),
  MusthkCate VARCHAR(100),
  MusthkBirthDate VARCHAR(50),
  MusthkNotes TEXT,
  PasswordPen VARCHAR(100)
);

-- Accounts as the code names them (mysql_native_password, as Connector/J 5.1 expects)
CREATE OR REPLACE USER 'DB_USER'@'%' IDENTIFIED VIA mysql_native_password USING PASSWORD('DB_PASSWORD');
CREATE OR REPLACE USER 'DB_USER'@'localhost' IDENTIFIED VIA mysql_native_password USING PASSWORD('DB_PASSWORD');
CREATE OR REPLACE USER 'DB_USER_PLACEHOLDER'@'%' IDENTIFIED VIA mysql_native_password USING PASSWORD('DB_PASSWORD_PLACEHOLDER');
CREATE OR REPLACE USER 'DB_USER_PLACEHOLDER'@'localhost' IDENTIFIED VIA mysql_native_password USING PASSWORD('DB_PASSWORD_PLACEHOLDER');
CREATE OR REPLACE USER 'db_user'@'%' IDENTIFIED VIA mysql_native_password USING PASSWORD('DB_PASSWORD') OR mysql_native_password USING PASSWORD('YOUR_DB_PASSWORD');
CREATE OR REPLACE USER 'db_user'@'localhost' IDENTIFIED VIA mysql_native_password USING PASSWORD('DB_PASSWORD') OR mysql_native_password USING PASSWORD('YOUR_DB_PASSWORD');
CREATE OR REPLACE USER 'pension_user'@'%' IDENTIFIED VIA mysql_native_password USING PASSWORD('DB_PASSWORD_PLACEHOLDER') OR mysql_native_password USING PASSWORD('DB_PASSWORD');
CREATE OR REPLACE USER 'pension_user'@'localhost' IDENTIFIED VIA mysql_native_password USING PASSWORD('DB_PASSWORD_PLACEHOLDER') OR mysql_native_password USING PASSWORD('DB_PASSWORD');
CREATE OR REPLACE USER 'app_user'@'%' IDENTIFIED VIA mysql_native_password USING PASSWORD('DB_PASSWORD_PLACEHOLDER');
CREATE OR REPLACE USER 'app_user'@'localhost' IDENTIFIED VIA mysql_native_password USING PASSWORD('DB_PASSWORD_PLACEHOLDER');

-- The screens read, insert and update; DELETE lets tests remove the rows they insert.
GRANT SELECT, INSERT, UPDATE, DELETE ON pension_db.* TO 'DB_USER'@'%', 'DB_USER'@'localhost';
GRANT SELECT, INSERT, UPDATE, DELETE ON pension_db.* TO 'DB_USER_PLACEHOLDER'@'%', 'DB_USER_PLACEHOLDER'@'localhost';
GRANT SELECT, INSERT, UPDATE, DELETE ON pension_db.* TO 'db_user'@'%', 'db_user'@'localhost';
GRANT SELECT, INSERT, UPDATE, DELETE ON pension_db.* TO 'pension_user'@'%', 'pension_user'@'localhost';
GRANT SELECT, INSERT, UPDATE, DELETE ON pension_db.* TO 'app_user'@'%', 'app_user'@'localhost';
FLUSH PRIVILEGES;
