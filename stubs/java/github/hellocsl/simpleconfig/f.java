// Stand-in for github.hellocsl.simpleconfig (SimpleConfig): a(Class) turns a config interface into a
// Proxy. The app's config interfaces (AdService, RemoteService) declare no methods, so the proxy only
// has to exist for ConfigManager and ConfigServices; it answers Object's methods and nothing else.
package github.hellocsl.simpleconfig;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class f {

    private f() {
    }

    public static class a_2 {

        public a_2(Context context) {
        }

        public f a() {
            return new f();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        if (!service.isInterface()) throw new IllegalArgumentException(service.getName() + " is not an interface");
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                throw new UnsupportedOperationException(method.getName());
            }
        });
    }
}
