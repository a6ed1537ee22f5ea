package com.quarazo.ratings.vo;

public class Rating {
}
