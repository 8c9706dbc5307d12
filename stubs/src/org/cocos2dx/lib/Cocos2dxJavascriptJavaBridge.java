/*
 * Stand-in for the Cocos2d-x engine's script bridge: with no script engine here, each script
 * string it receives is printed.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        System.out.println("evalString: " + value);
    }
}
