package com.elsavia.seasonalfoods.utils;

/**
 * Placeholder type for the order lists OrderListAdapter declares; it carries no data.
 */
public class OrdersDetailsDto {

}
