package com.elsavia.seasonalfoods.utils;

/**
 * Settings of the second of the two payment gateways that OnlineFoodParser.GetPaymentGatewayDetails
 * reads; the reply gives both gateways the same keys, so it holds what PayUMoneyDto holds.
 */
public class PayTMDto extends PayUMoneyDto {
}
