// Stand-in for github.hellocsl.simpleconfig (SimpleConfig): a(Class) turns a config interface into a
// Proxy over SharedPreferences named after the interface. getX()/getX(default) read key X,
// setX(v)/applyX(v) write it with apply().
package github.hellocsl.simpleconfig;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class f {

    private final Context context;

    private f(Context context) {
        this.context = context;
    }

    public static class a_2 {

        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        public f a() {
            return new f(context);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        if (!service.isInterface()) throw new IllegalArgumentException(service.getName() + " is not an interface");
        final SharedPreferences prefs = context.getSharedPreferences(service.getSimpleName(), Context.MODE_PRIVATE);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                String name = method.getName();
                Object arg = args == null || args.length == 0 ? null : args[0];
                if (name.startsWith("get")) return read(prefs, name.substring(3), method.getReturnType(), arg);
                if (name.startsWith("set")) return write(prefs, name.substring(3), arg);
                if (name.startsWith("apply")) return write(prefs, name.substring(5), arg);
                throw new UnsupportedOperationException(name);
            }
        });
    }

    private static Object read(SharedPreferences prefs, String key, Class<?> t, Object def) {
        if (!prefs.contains(key) && def == null && !t.isPrimitive()) return null;
        if (t == int.class || t == Integer.class) return prefs.getInt(key, def == null ? 0 : (Integer) def);
        if (t == long.class || t == Long.class) return prefs.getLong(key, def == null ? 0L : (Long) def);
        if (t == float.class || t == Float.class) return prefs.getFloat(key, def == null ? 0f : (Float) def);
        if (t == boolean.class || t == Boolean.class) return prefs.getBoolean(key, def != null && (Boolean) def);
        return prefs.getString(key, (String) def);
    }

    private static Object write(SharedPreferences prefs, String key, Object v) {
        SharedPreferences.Editor editor = prefs.edit();
        if (v == null) editor.remove(key);
        else if (v instanceof Integer) editor.putInt(key, (Integer) v);
        else if (v instanceof Long) editor.putLong(key, (Long) v);
        else if (v instanceof Float) editor.putFloat(key, (Float) v);
        else if (v instanceof Boolean) editor.putBoolean(key, (Boolean) v);
        else editor.putString(key, v.toString());
        editor.apply();
        return null;
    }
}
