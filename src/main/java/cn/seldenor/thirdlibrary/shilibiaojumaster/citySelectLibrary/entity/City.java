package cn.seldenor.thirdlibrary.shilibiaojumaster.citySelectLibrary.entity;

/**
 * A city, or a country or region with its dialling code. pinyi is the name's pinyin in lower
 * case (e.g. "beijing"); its first letter decides the index group. Read by Gson from
 * assets/current_city.json as {"name", "pinyi", "quhao"}.
 */
public class City {

    private String name;
    private String pinyi;
    private String quhao;

    public City() {
    }

    public City(String name, String pinyi, String quhao) {
        this.name = name;
        this.pinyi = pinyi;
        this.quhao = quhao;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyi() {
        return pinyi;
    }

    public void setPinyi(String pinyi) {
        this.pinyi = pinyi;
    }

    public String getQuhao() {
        return quhao;
    }

    public void setQuhao(String quhao) {
        this.quhao = quhao;
    }
}
