/*
 * Plain data holder for a crop's id, name and default growing time. The four-argument constructor
 * sets days and hours and leaves minutes at 0.
 */
package net.obroren.fv;

/**
 * Class for crops
 */
public class Crop {
    public Long id;
    public String cropName;
    public Integer defaultDays = 0;
    public Integer defaultHours = 0;
    public Integer defaultMinutes = 0;

    //id, name, days, hours
    public Crop(Long id, String name, Integer days, Integer hours) {
        this.id = id;
        this.cropName = name;
        this.defaultDays = days;
        this.defaultHours = hours;
    }

    public Crop() {
    }
}
