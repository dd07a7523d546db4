package com.torbelio.android.lastminute.bean.product;

public class Product {
}
