/*
 * Plain holder for three strings, ID, MusthekName and MusthekNatNo, each copied unchanged from the
 * matching constructor argument without any checks.
 */
package com.talmelia.pensionlibya.mypension;

public class ArrayLstResultQMusthek {
    public String ID,MusthekName, MusthekNatNo;

    public ArrayLstResultQMusthek(String ID,
                           String MusthekName,
                           String MusthekNatNo
                              ) {
        this.ID=ID;
        this.MusthekName=MusthekName;
        this.MusthekNatNo=MusthekNatNo;
    }
}
