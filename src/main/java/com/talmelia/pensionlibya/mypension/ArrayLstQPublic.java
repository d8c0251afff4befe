/*
 * Plain holder pairing a Qustion string with its AnswerQustion string, both stored exactly as
 * passed.
 */
package com.talmelia.pensionlibya.mypension;

public class ArrayLstQPublic {
    public String Qustion,AnswerQustion;

    public ArrayLstQPublic( String Qustion,
                     String AnswerQustion) {
        this.Qustion = Qustion;
        this.AnswerQustion = AnswerQustion;
    }
}
