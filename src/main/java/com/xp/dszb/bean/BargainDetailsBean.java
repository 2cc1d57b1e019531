/*
 * Read-only bargain detail built from two nested holders: GoodsBean for the product and one
 * AccountListBean per helper. The top-level price is the total cut so far, while goods.price holds
 * the product's own price; each helper entry carries its own bargainPrice and createTime. goodsId
 * repeats the product link at the top level, and no field has a setter.
 */
package com.xp.dszb.bean;

import java.util.List;

/**
 * 砍价详情：price 为已砍掉的总金额，goods 为砍价的商品，accountList 为帮砍记录。
 */
public class BargainDetailsBean {

    private long goodsId;
    private double price;
    private String createTime;
    private GoodsBean goods;
    private List<AccountListBean> accountList;

    public long getGoodsId() {
        return goodsId;
    }

    public double getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public List<AccountListBean> getAccountList() {
        return accountList;
    }

    /**
     * 一条帮砍记录：帮砍人的头像、昵称，砍掉的金额和时间。
     */
    public static class AccountListBean {

        private String head;
        private String nick;
        private double bargainPrice;
        private String createTime;

        public String getHead() {
            return head;
        }

        public String getNick() {
            return nick;
        }

        public double getBargainPrice() {
            return bargainPrice;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    /**
     * 砍价商品：名称、缩略图和原价。
     */
    public static class GoodsBean {

        private String name;
        private String thumbnail;
        private double price;

        public String getName() {
            return name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public double getPrice() {
            return price;
        }
    }
}
