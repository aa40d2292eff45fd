package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network ad error; the stand-in ads never fail.
 */
public class AdError {
}
