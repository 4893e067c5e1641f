package com.rentebex.business.brand.model;

public class AutoPrice {

}
