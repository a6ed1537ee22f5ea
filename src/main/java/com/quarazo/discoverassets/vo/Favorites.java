package com.quarazo.discoverassets.vo;

public class Favorites {
}
