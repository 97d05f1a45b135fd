// Stand-in for LitePal's org.litepal.crud.LitePalSupport: a small replacement written from the app's calls;
// one row per object, in a table named after the class (see org.litepal.LitePal).
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    private long baseObjId;

    public boolean save() {
        baseObjId = LitePal.db(getClass()).insert(getClass().getSimpleName(), null, LitePal.values(this, false));
        return baseObjId != -1;
    }

    public int update(long id) {
        return updateAll("id = ?", String.valueOf(id));
    }

    // Fields holding 0 or null are left out of the update.
    public int updateAll(String... conditions) {
        LitePal q = LitePal.where(conditions);
        return LitePal.db(getClass()).update(getClass().getSimpleName(), LitePal.values(this, true), q.clause, q.args);
    }
}
