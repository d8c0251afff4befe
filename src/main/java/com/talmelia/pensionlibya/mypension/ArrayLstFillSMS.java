/*
 * Plain holder for three strings, ID, NamePen and PhoneNo, copied unchanged from the constructor.
 */
package com.talmelia.pensionlibya.mypension;

public class ArrayLstFillSMS {
    public String ID,NamePen,PhoneNo ;

    public ArrayLstFillSMS(String ID,
                     String NamePen,
                     String PhoneNo) {
        this.ID=ID;
        this.NamePen=NamePen;
        this.PhoneNo=PhoneNo;
    }
}
