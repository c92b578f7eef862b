/*
 * Holds one catalogue entry: a game-side id and type, a name and description, and the store's
 * product code. It also keeps an order id that only setOrderid fills, so toString prints
 * orderid=null until that is called.
 */
package com.EvmeNex.crazyFit2.Pay;

/**
 * One product of the catalogue: payid is the game's id, paycode the store's product id.
 */
public class BuyData {
    int payid;
    int paytype;
    String name;
    String desc;
    String paycode;
    String orderid;

    public BuyData(int payid, int paytype, String name, String desc, String paycode) {
        this.payid = payid;
        this.paytype = paytype;
        this.name = name;
        this.desc = desc;
        this.paycode = paycode;
    }

    public int getPayid() {
        return payid;
    }

    public String getPaycode() {
        return paycode;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    @Override
    public String toString() {
        return "BuyData{payid=" + payid + ", paytype=" + paytype + ", name=" + name + ", desc=" + desc
                + ", paycode=" + paycode + ", orderid=" + orderid + "}";
    }
}
