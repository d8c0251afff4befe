/*
 * Plain holder for eleven strings in public fields; the constructor copies each argument unchanged
 * to the field of the same name, so ID, DatePost and the Dy, HOR, MITE and SEC values stay text
 * and callers must parse them themselves if needed.
 */
package com.talmelia.pensionlibya.mypension;

public class ArrayLstFillInbox {
    public String ID,  Title, BranchName , DatePost, DetialDesc,Dy, HOR, MITE, SEC,PenName, PenNo;

    public ArrayLstFillInbox(String ID,
                        String Title,
                        String BranchName,
                        String DatePost,
                        String DetialDesc,
                        String Dy,
                        String HOR,
                        String MITE,
                        String SEC,String PenName,String PenNo) {
        this.ID=ID;
        this.Title=Title;
        this.BranchName=BranchName;
        this.DatePost=DatePost;
        this.DetialDesc=DetialDesc;
        this.Dy=Dy;
        this.HOR=HOR;
        this.MITE=MITE;
        this.SEC=SEC;
        this.PenName=PenName;
        this.PenNo=PenNo;
    }
}
