/*
 * Holds a message and a status string as a plain bean with getters and setters and no other logic.
 */
package ly.dfast.app.Getset;

public class placeordergetset {

    private String Msg;
    private String status;



    public String getMsg() {return Msg;}

    public void setMsg(String msg) { Msg = msg;}

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
