/*
 * Holds two empty nested interfaces and no other code.
 */
package com.fenlenia.lsapp.bitdogbro;

public class ReadMe {
    interface HomeFragment{

    }
    interface Net{

    }
}
