// Stand-in for LitePal's org.litepal.crud.LitePalSupport: base of the models stored by crud.Orm.
package org.litepal.crud;

import org.litepal.crud.async.SaveExecutor;

public class LitePalSupport {

    /** Inserts the row, or updates it when the model's id is already set; false on failure. */
    public boolean save() {
        try {
            return Orm.save(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(this::save);
    }

    /** Returns the rows removed, 0 if the model was never saved. */
    public int delete() {
        return Orm.delete(this);
    }
}
