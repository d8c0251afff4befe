/*
 * Plain holder for ten strings in public fields, filled one to one from the constructor; IMGNews
 * is kept as text like the others, and nothing is validated, so null or empty arguments pass
 * straight through.
 */
package com.talmelia.pensionlibya.mypension;

public class ArrayLstFillNews {
    public String ID,  Title, BranchName , DatePost, DetialDesc,IMGNews,Dy, HOR, MITE, SEC;

    public ArrayLstFillNews(String ID,
                        String Title,
                        String BranchName,
                        String DatePost,
                        String DetialDesc,
                        String IMGNews,
                        String Dy,
                        String HOR,
                        String MITE,
                        String SEC) {
        this.ID = ID;
        this.Title = Title;
        this.BranchName = BranchName;
        this.DatePost = DatePost;
        this.DetialDesc = DetialDesc;
        this.IMGNews = IMGNews;
        this.Dy = Dy;
        this.HOR = HOR;
        this.MITE = MITE;
        this.SEC = SEC;
    }
}
