/*
 * Plain holder for one debt row: an ID, a debt type name and total, balance and cut amounts, all
 * kept as strings and filled by the constructor.
 */
package com.talmelia.pensionlibya.mypension;

public class ArrayLstDebt {
    public String ID, TypeDebtName, TotalVal, BalanceVal, CutsVal;

    public ArrayLstDebt(String tID, String ttypDebtName, String ttotalVal, String tbalanceVal,String tCutsVal){
        this.ID = tID;
        this.TypeDebtName = ttypDebtName;
        this.TotalVal = ttotalVal;
        this.BalanceVal = tbalanceVal;
        this.CutsVal = tCutsVal;
    }
}
