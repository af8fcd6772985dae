package com.zenrario.core;

/**
 * A Java function the game script calls by name (EgretGameEngine.setRuntimeInterface): callback(message)
 * runs the call with the text the script passed. It is the engine's own interface under the shell's name.
 */
public interface IRuntimeInterface extends org.egret.egretframeworknative.engine.IRuntimeInterface {
}
