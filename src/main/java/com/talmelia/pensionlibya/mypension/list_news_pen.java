/*
 * Holds one news entry's ID, title, branch name, post date and detail text as public string
 * fields, all set by the constructor.
 */
package com.talmelia.pensionlibya.mypension;

public class list_news_pen {
   public  String ID,Title,BranchName;
   public  String DatePost,DetialDesc;


    public  list_news_pen(String ID,String Title,String BranchName,
                          String DatePost,String DetialDesc)
    {
       this.ID=ID;
       this.Title=Title;
        this.BranchName=BranchName;
        this.DatePost=DatePost;
       this.DetialDesc=DetialDesc;


    }
}
