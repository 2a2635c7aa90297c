/*
 * Tells whether a class can be loaded by name, as a test that a library is present at run time.
 */
package com.selnofen.global.base.log;

public class LibDependsUtil {

    /**
     * 检查三方库是否存在
     * @param className 类名：三方库所在的指定类
     */
    public static boolean isClassAvailable(String className) {
        try {
            // This also initializes the class, so the static initializers of a class found here
            // run.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            AppLog.errorWithThrowable("---LibDependsUtil---", e);
            return false;
        }
    }

}
