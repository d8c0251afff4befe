/*
 * Plain holder for fourteen strings in public fields, filled one to one from the constructor;
 * amounts such as TotalDebt, TotalCuts, P_Value, P_Value2 and Motarakm_Value stay as text, so any
 * arithmetic needs parsing by the caller.
 */
package com.talmelia.pensionlibya.mypension;

public class ArrayLstResultQPen {
    public String ID,NationalNo, PenNo,PenName,BranchName,StatePen,LastUp,LastPaid,TotalDebt,TotalCuts,P_Value,P_Value2,Motarakm_Value,OfficeName;

    /**
     * All fourteen arguments are strings taken by position, so their order must match exactly;
     * swapping TotalDebt and TotalCuts still compiles and is stored silently.
     */
    public ArrayLstResultQPen(String ID,
                       String NationalNo,
                       String PenNo,
                       String PenName,
                       String BranchName,
                       String StatePen,
                       String LastUp,
                       String LastPaid,
                       String TotalDebt,
                       String TotalCuts,
                       String P_Value,
                       String P_Value2,
                       String Motarakm_Value,
                       String OfficeName) {
        this.ID=ID;
        this.NationalNo=NationalNo;
        this.PenNo=PenNo;
        this.PenName=PenName;
        this.BranchName=BranchName;
        this.StatePen=StatePen;
        this.LastUp=LastUp;
        this.LastPaid=LastPaid;
        this.TotalDebt=TotalDebt;
        this.TotalCuts=TotalCuts;
        this.P_Value=P_Value;
        this.P_Value2=P_Value2;
        this.Motarakm_Value=Motarakm_Value;
        this.OfficeName=OfficeName;
    }
}
