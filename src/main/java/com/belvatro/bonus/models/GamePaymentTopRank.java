/*
 * One top-paying player entry: id, phone and amount paid.
 */
package com.belvatro.bonus.models;

public class GamePaymentTopRank {

    public String play_id;
    public String play_phone;
    public double amount;
}
