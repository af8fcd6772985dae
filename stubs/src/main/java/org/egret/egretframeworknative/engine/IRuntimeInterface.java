// Stand-in for the Egret runtime, which can't be had here.
package org.egret.egretframeworknative.engine;

/** What the game script calls on the program: one registered under a name with EgretGameEngine.setRuntimeInterface. */
public interface IRuntimeInterface {
    void callback(String message);
}
