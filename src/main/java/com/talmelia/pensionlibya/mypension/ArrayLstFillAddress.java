/*
 * Plain holder keeping nine strings in public fields, each copied unchanged from the matching
 * constructor argument; no parsing or checks happen, so nulls and empty strings are stored as
 * given.
 */
package com.talmelia.pensionlibya.mypension;

public class ArrayLstFillAddress {
    public String BranchName, OfficeName, Address, LastUp, PhoneNo, LocationGEO, Point_1, Point_2, NamePlace;
    /**
     * All arguments are positional strings, so two swapped values still compile.
     */
    public ArrayLstFillAddress(String BranchName,
                 String OfficeName,
                 String Address,
                 String LastUp,
                 String PhoneNo,
                 String LocationGEO,
                 String Point_1,
                 String Point_2,String NamePlace) {
        this.BranchName=BranchName;
        this.OfficeName=OfficeName;
        this.Address=Address;
        this.LastUp=LastUp;
        this.PhoneNo=PhoneNo;
        this.LocationGEO=LocationGEO;
        this.Point_1=Point_1;
        this.Point_2=Point_2;
        this.NamePlace=NamePlace;
    }
}
