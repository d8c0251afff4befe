/*
 * Plain holder for nine strings in public fields, copied unchanged from the constructor;
 * ProblemDesc, ReplayDesc and TitleReplay sit beside DatePost and the Dy, HOR, MITE and SEC
 * values, all kept as text with no checks.
 */
package com.talmelia.pensionlibya.mypension;

public class ArrayLstFillNoti {
    public String ID,  ProblemDesc,ReplayDesc,TitleReplay,DatePost,Dy, HOR, MITE, SEC;

    public ArrayLstFillNoti(String ID,
                        String ProblemDesc,
                        String ReplayDesc,
                        String TitleReplay,
                        String DatePost,
                        String Dy,
                        String HOR,
                        String MITE,
                        String SEC) {
        this.ID=ID;
        this.ProblemDesc=ProblemDesc;
        this.ReplayDesc=ReplayDesc;
        this.TitleReplay=TitleReplay;
        this.DatePost=DatePost;
        this.Dy=Dy;
        this.HOR=HOR;
        this.MITE=MITE;
        this.SEC=SEC;
    }
}
