package com.quarazo.dg.bup.registrations.vo;

public class ObjectVisibility {
}
