package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's AdError. The stand-in's placeholder ads always load, so no
 * error is ever made; the class exists for the listeners' signatures.
 */
public class AdError {
}
