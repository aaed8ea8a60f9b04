/*
 * Supplies the SQL text for a shared work-database statement; the index chosen at construction
 * selects one of sixteen statements, and any other index selects a default one.
 */
package app.util;

import androidx.work.impl.WorkDatabase;

import app.strings.StringDecoder;

import db.SharedStatement;

public final class WorkQuery extends SharedStatement {
    /**
     * Fixed at construction, so createQuery() returns the same text for this object on every call.
     */
    public final int queryIndex;

    public WorkQuery(WorkDatabase workDatabase, int queryIndex) {
        super(workDatabase);
        this.queryIndex = queryIndex;
    }

    @Override
    public final String createQuery() {
        String decrypt;
        switch (this.queryIndex) {
            case 0:
                decrypt = StringDecoder.decrypt("vQF6D");
                break;
            case 1:
                decrypt = StringDecoder.decrypt("vQF6b");
                break;
            case 2:
                decrypt = StringDecoder.decrypt("vQF6S");
                break;
            case 3:
                decrypt = StringDecoder.decrypt("vQF6H");
                break;
            case 4:
                decrypt = StringDecoder.decrypt("vQF6M");
                break;
            case 5:
                decrypt = StringDecoder.decrypt("vQF6s");
                break;
            case 6:
                decrypt = StringDecoder.decrypt("vQF6z");
                break;
            case 7:
                decrypt = StringDecoder.decrypt("vQF60");
                break;
            case 8:
                decrypt = StringDecoder.decrypt("vQF6g");
                break;
            case 9:
                decrypt = StringDecoder.decrypt("vQF6B");
                break;
            case 10:
                decrypt = StringDecoder.decrypt("vQF61");
                break;
            case 11:
                decrypt = StringDecoder.decrypt("vQF69");
                break;
            case 12:
                decrypt = StringDecoder.decrypt("vQF6k");
                break;
            case 13:
                decrypt = StringDecoder.decrypt("vQF6I");
                break;
            case 14:
                decrypt = StringDecoder.decrypt("vQF6o");
                break;
            case 15:
                decrypt = StringDecoder.decrypt("vQF6J");
                break;
            default:
                decrypt = StringDecoder.decrypt("vQF6Z");
                break;
        }
        return decrypt;
    }
}
