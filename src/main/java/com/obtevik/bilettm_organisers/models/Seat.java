/*
 * Describes one seat row by its row label and its start and end seat numbers, all as strings. Rows
 * sort by comparing their labels.
 */
package com.obtevik.bilettm_organisers.models;

public class Seat implements Comparable{
    String row;
    String end_no;
    String start_no;

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getEnd_no() {
        return end_no;
    }

    public void setEnd_no(String end_no) {
        this.end_no = end_no;
    }

    public String getStart_no() {
        return start_no;
    }

    public void setStart_no(String start_no) {
        this.start_no = start_no;
    }

    @Override
    public String toString() {
        return
                "[ row=" + row +
                        ", end_no=" + end_no +
                        ", start_no=" + start_no +
                        "]";
    }

    /**
     * Casts the argument to Seat, so any other type throws ClassCastException. Labels are compared
     * as strings, so "10" sorts before "9", and a null row throws NullPointerException.
     */
    @Override
    public int compareTo(Object o) {
        String compareRow = ((Seat)o).getRow();
        return this.row.compareTo(compareRow);
    }
}
