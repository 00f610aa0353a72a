/*
 * Maps DeviceBean objects to rows of a 34-column SQLite table for greenDAO. createTable and
 * dropTable manage the schema. bindValues turns an entity into statement parameters, and readKey
 * and both readEntity forms turn cursor rows back into entities. All of these share one column
 * order, from DEVICE_ID at ordinal 0 to PROJECT_NAME at ordinal 33. Every column is TEXT, so every
 * field, numeric-looking ones included, is stored and returned as a String with no conversion.
 * Rows are identified by the entity's own deviceId string rather than by the SQLite row id.
 */
package com.cloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cloud.bean.DeviceBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_BEAN": one text column per DeviceBean field, keyed by DEVICE_ID.
 */
public class DeviceBeanDao extends AbstractDao<DeviceBean, String> {

    /**
     * Must stay equal to the quoted table name written out in createTable and dropTable, because
     * that SQL does not use this constant.
     */
    public static final String TABLENAME = "DEVICE_BEAN";

    /**
     * Properties of entity DeviceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are the ordinal, the Java type, the field name and the column name, and
         * true marks the primary key. The ordinal is the cursor index relative to offset in
         * readEntity and one less than the parameter index in bindValues. DeviceId is the only
         * property marked as a key.
         */
        public final static Property DeviceId = new Property(0, String.class, "deviceId", true, "DEVICE_ID");
        public final static Property ImuSerialCode = new Property(1, String.class, "imuSerialCode", false, "IMU_SERIAL_CODE");
        public final static Property DeviceName = new Property(2, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceMark = new Property(3, String.class, "deviceMark", false, "DEVICE_MARK");
        public final static Property OuterNum = new Property(4, String.class, "outerNum", false, "OUTER_NUM");
        public final static Property InnerNum = new Property(5, String.class, "innerNum", false, "INNER_NUM");
        public final static Property DeviceModel = new Property(6, String.class, "deviceModel", false, "DEVICE_MODEL");
        public final static Property DeviceBarCode = new Property(7, String.class, "deviceBarCode", false, "DEVICE_BAR_CODE");
        /**
         * Stored as TEXT like every other field, so ordering a query by this property compares
         * strings character by character, not as dates.
         */
        public final static Property DeviceCreateDate = new Property(8, String.class, "deviceCreateDate", false, "DEVICE_CREATE_DATE");
        public final static Property MaxInputPower = new Property(9, String.class, "maxInputPower", false, "MAX_INPUT_POWER");
        public final static Property MaxRunningCurrent = new Property(10, String.class, "maxRunningCurrent", false, "MAX_RUNNING_CURRENT");
        public final static Property ColdAmount = new Property(11, String.class, "coldAmount", false, "COLD_AMOUNT");
        public final static Property ColdPower = new Property(12, String.class, "coldPower", false, "COLD_POWER");
        public final static Property Cop = new Property(13, String.class, "cop", false, "COP");
        public final static Property Status = new Property(14, String.class, "status", false, "STATUS");
        public final static Property Running = new Property(15, String.class, "running", false, "RUNNING");
        public final static Property Warning = new Property(16, String.class, "warning", false, "WARNING");
        public final static Property Fault = new Property(17, String.class, "fault", false, "FAULT");
        public final static Property Mode = new Property(18, String.class, "mode", false, "MODE");
        public final static Property Temp = new Property(19, String.class, "temp", false, "TEMP");
        public final static Property Energy = new Property(20, String.class, "energy", false, "ENERGY");
        public final static Property ZfInTemp = new Property(21, String.class, "zfInTemp", false, "ZF_IN_TEMP");
        public final static Property ZfOutTemp = new Property(22, String.class, "zfOutTemp", false, "ZF_OUT_TEMP");
        public final static Property LnInTemp = new Property(23, String.class, "lnInTemp", false, "LN_IN_TEMP");
        public final static Property LnOutTemp = new Property(24, String.class, "lnOutTemp", false, "LN_OUT_TEMP");
        public final static Property LoadArr = new Property(25, String.class, "loadArr", false, "LOAD_ARR");
        public final static Property PowerArr = new Property(26, String.class, "powerArr", false, "POWER_ARR");
        public final static Property ControlRight = new Property(27, String.class, "controlRight", false, "CONTROL_RIGHT");
        public final static Property OnlyCoolMode = new Property(28, String.class, "onlyCoolMode", false, "ONLY_COOL_MODE");
        public final static Property SetTemp = new Property(29, String.class, "setTemp", false, "SET_TEMP");
        public final static Property WorkMode = new Property(30, String.class, "workMode", false, "WORK_MODE");
        /**
         * Holds the owning user's UserBean.userid string. createTable declares no foreign key on
         * USERID, so nothing in the database checks that such a user row exists.
         */
        public final static Property Userid = new Property(31, String.class, "userid", false, "USERID");
        public final static Property Lastupdate = new Property(32, String.class, "lastupdate", false, "LASTUPDATE");
        /**
         * Highest ordinal, 33, so there are 34 properties, 34 columns and at most 34 bound
         * parameters. Adding a field means a new property, column, bind and read slot together.
         */
        public final static Property ProjectName = new Property(33, String.class, "projectName", false, "PROJECT_NAME");
    }

    /**
     * Both constructors pass the DaoConfig, which carries the database handle and the table's
     * column metadata, on to AbstractDao.
     */
    public DeviceBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session form, which also gives AbstractDao the DaoSession this DAO belongs to.
     */
    public DeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, this yields CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has DEVICE_BEAN does nothing. When it is false, an existing table
        // makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Keep this column order in step with the Properties ordinals. DEVICE_ID is TEXT PRIMARY
        // KEY NOT NULL, so each row needs a non-null deviceId, and a second plain insert with the
        // same deviceId fails the primary-key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_BEAN\" (" +
                "\"DEVICE_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: deviceId
                "\"IMU_SERIAL_CODE\" TEXT," + // 1: imuSerialCode
                "\"DEVICE_NAME\" TEXT," + // 2: deviceName
                "\"DEVICE_MARK\" TEXT," + // 3: deviceMark
                "\"OUTER_NUM\" TEXT," + // 4: outerNum
                "\"INNER_NUM\" TEXT," + // 5: innerNum
                "\"DEVICE_MODEL\" TEXT," + // 6: deviceModel
                "\"DEVICE_BAR_CODE\" TEXT," + // 7: deviceBarCode
                "\"DEVICE_CREATE_DATE\" TEXT," + // 8: deviceCreateDate
                "\"MAX_INPUT_POWER\" TEXT," + // 9: maxInputPower
                "\"MAX_RUNNING_CURRENT\" TEXT," + // 10: maxRunningCurrent
                "\"COLD_AMOUNT\" TEXT," + // 11: coldAmount
                "\"COLD_POWER\" TEXT," + // 12: coldPower
                "\"COP\" TEXT," + // 13: cop
                "\"STATUS\" TEXT," + // 14: status
                "\"RUNNING\" TEXT," + // 15: running
                "\"WARNING\" TEXT," + // 16: warning
                "\"FAULT\" TEXT," + // 17: fault
                "\"MODE\" TEXT," + // 18: mode
                "\"TEMP\" TEXT," + // 19: temp
                "\"ENERGY\" TEXT," + // 20: energy
                "\"ZF_IN_TEMP\" TEXT," + // 21: zfInTemp
                "\"ZF_OUT_TEMP\" TEXT," + // 22: zfOutTemp
                "\"LN_IN_TEMP\" TEXT," + // 23: lnInTemp
                "\"LN_OUT_TEMP\" TEXT," + // 24: lnOutTemp
                "\"LOAD_ARR\" TEXT," + // 25: loadArr
                "\"POWER_ARR\" TEXT," + // 26: powerArr
                "\"CONTROL_RIGHT\" TEXT," + // 27: controlRight
                "\"ONLY_COOL_MODE\" TEXT," + // 28: onlyCoolMode
                "\"SET_TEMP\" TEXT," + // 29: setTemp
                "\"WORK_MODE\" TEXT," + // 30: workMode
                "\"USERID\" TEXT," + // 31: userid
                "\"LASTUPDATE\" TEXT," + // 32: lastupdate
                "\"PROJECT_NAME\" TEXT);"); // 33: projectName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table along with every stored device row. When ifExists is false, a missing
        // table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceBean entity) {
        // Resets every parameter to NULL first, because each null check below only skips binding.
        // Without the reset, a reused statement would keep the previous entity's value for any
        // field that is null now.
        stmt.clearBindings();


        // Parameter indexes are 1-based, so each one is the Properties ordinal plus one: deviceId,
        // ordinal 0, binds at 1, and projectName, ordinal 33, binds at 34.
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // A null deviceId leaves parameter 1 NULL, which the NOT NULL primary key rejects when
            // the row is written.
            stmt.bindString(1, deviceId);
        }

        String imuSerialCode = entity.getImuSerialCode();
        if (imuSerialCode != null) {
            stmt.bindString(2, imuSerialCode);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }

        String deviceMark = entity.getDeviceMark();
        if (deviceMark != null) {
            stmt.bindString(4, deviceMark);
        }

        String outerNum = entity.getOuterNum();
        if (outerNum != null) {
            stmt.bindString(5, outerNum);
        }

        String innerNum = entity.getInnerNum();
        if (innerNum != null) {
            stmt.bindString(6, innerNum);
        }

        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(7, deviceModel);
        }

        String deviceBarCode = entity.getDeviceBarCode();
        if (deviceBarCode != null) {
            stmt.bindString(8, deviceBarCode);
        }

        String deviceCreateDate = entity.getDeviceCreateDate();
        if (deviceCreateDate != null) {
            stmt.bindString(9, deviceCreateDate);
        }

        String maxInputPower = entity.getMaxInputPower();
        if (maxInputPower != null) {
            stmt.bindString(10, maxInputPower);
        }

        String maxRunningCurrent = entity.getMaxRunningCurrent();
        if (maxRunningCurrent != null) {
            stmt.bindString(11, maxRunningCurrent);
        }

        String coldAmount = entity.getColdAmount();
        if (coldAmount != null) {
            stmt.bindString(12, coldAmount);
        }

        String coldPower = entity.getColdPower();
        if (coldPower != null) {
            stmt.bindString(13, coldPower);
        }

        String cop = entity.getCop();
        if (cop != null) {
            stmt.bindString(14, cop);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(15, status);
        }

        String running = entity.getRunning();
        if (running != null) {
            stmt.bindString(16, running);
        }

        String warning = entity.getWarning();
        if (warning != null) {
            stmt.bindString(17, warning);
        }

        String fault = entity.getFault();
        if (fault != null) {
            stmt.bindString(18, fault);
        }

        String mode = entity.getMode();
        if (mode != null) {
            stmt.bindString(19, mode);
        }

        String temp = entity.getTemp();
        if (temp != null) {
            stmt.bindString(20, temp);
        }

        String energy = entity.getEnergy();
        if (energy != null) {
            stmt.bindString(21, energy);
        }

        String zfInTemp = entity.getZfInTemp();
        if (zfInTemp != null) {
            stmt.bindString(22, zfInTemp);
        }

        String zfOutTemp = entity.getZfOutTemp();
        if (zfOutTemp != null) {
            stmt.bindString(23, zfOutTemp);
        }

        String lnInTemp = entity.getLnInTemp();
        if (lnInTemp != null) {
            stmt.bindString(24, lnInTemp);
        }

        String lnOutTemp = entity.getLnOutTemp();
        if (lnOutTemp != null) {
            stmt.bindString(25, lnOutTemp);
        }

        String loadArr = entity.getLoadArr();
        if (loadArr != null) {
            stmt.bindString(26, loadArr);
        }

        String powerArr = entity.getPowerArr();
        if (powerArr != null) {
            stmt.bindString(27, powerArr);
        }

        String controlRight = entity.getControlRight();
        if (controlRight != null) {
            stmt.bindString(28, controlRight);
        }

        String onlyCoolMode = entity.getOnlyCoolMode();
        if (onlyCoolMode != null) {
            stmt.bindString(29, onlyCoolMode);
        }

        String setTemp = entity.getSetTemp();
        if (setTemp != null) {
            stmt.bindString(30, setTemp);
        }

        String workMode = entity.getWorkMode();
        if (workMode != null) {
            stmt.bindString(31, workMode);
        }

        // Ordinal 31 binds at parameter 32, the column that ties a device to its user.
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(32, userid);
        }

        String lastupdate = entity.getLastupdate();
        if (lastupdate != null) {
            stmt.bindString(33, lastupdate);
        }

        String projectName = entity.getProjectName();
        if (projectName != null) {
            // Last of the 34 binds, one for each column declared in createTable.
            stmt.bindString(34, projectName);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and it is 0 for a plain
        // query. The key is the first of those columns, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DeviceBean readEntity(Cursor cursor, int offset) {
        // Values go to the 34-argument DeviceBean constructor by position, so its parameter order
        // must match the ordinals. Swapping two lines here would, for example, silently put the
        // innerNum text into outerNum. Each isNull check keeps an SQL NULL as a Java null.
        DeviceBean entity = new DeviceBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imuSerialCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceMark
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // outerNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // innerNum
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceModel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceBarCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deviceCreateDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // maxInputPower
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // maxRunningCurrent
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // coldAmount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // coldPower
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cop
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // status
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // running
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // warning
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fault
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // mode
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // temp
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // energy
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // zfInTemp
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // zfOutTemp
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // lnInTemp
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // lnOutTemp
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // loadArr
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // powerArr
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // controlRight
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // onlyCoolMode
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // setTemp
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // workMode
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // userid
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // lastupdate
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // projectName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceBean entity, int offset) {
        // Refills an existing entity instead of creating a new one. Every field is overwritten, so
        // a NULL column clears a value the entity held before. With offset 2, deviceId comes from
        // cursor column 2 and projectName from column 35.
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImuSerialCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceMark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOuterNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInnerNum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceModel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceBarCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceCreateDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMaxInputPower(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMaxRunningCurrent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setColdAmount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setColdPower(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCop(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRunning(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWarning(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFault(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTemp(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setEnergy(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setZfInTemp(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setZfOutTemp(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLnInTemp(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLnOutTemp(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLoadArr(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPowerArr(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setControlRight(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setOnlyCoolMode(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSetTemp(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setWorkMode(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setUserid(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setLastupdate(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setProjectName(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DeviceBean entity, long rowId) {
        // The key is the entity's own deviceId, so the SQLite rowId passed in is ignored and the
        // entity is left unchanged. After inserting a bean with deviceId "A1", the returned key is
        // "A1" whatever rowId is.
        return entity.getDeviceId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(DeviceBean entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True, and every DeviceBean field has a setter, which the in-place readEntity above
        // relies on.
        return true;
    }

}
