/*
 * Serializable result: id, name, a status flag defaulting false, error text.
 */
package unnamed;

import java.io.Serializable;

public class ApiResult implements Serializable {
    public int id;
    public String name;
    public boolean status = false;
    public String errMsg = "";
}
