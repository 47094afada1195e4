// Stand-in for LitePal (org.litepal:core): entry points of the small reflection ORM in crud.Orm.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import java.util.Collection;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Orm;
import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

public class LitePal {

    /**
     * Unlike LitePal, which reads the database name and version from litepal.xml, this always uses
     * a fixed litepal.db at version 1.
     */
    public static void initialize(Context context) {
        Orm.init(context);
    }

    public static <T> FindMultiExecutor<T> findAllAsync(Class<T> modelClass) {
        return new FindMultiExecutor<>(() -> Orm.findAll(modelClass));
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(Class<?> modelClass) {
        return new UpdateOrDeleteExecutor(() -> Orm.deleteAll(modelClass));
    }

    public static <T extends LitePalSupport> SaveExecutor saveAllAsync(Collection<T> collection) {
        return new SaveExecutor(() -> Orm.saveAll(collection));
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return Orm.update(modelClass, values, id);
    }
}
