package unnamed

import org.json.JSONObject

/** The licence the dashboard grants this TV: its state, end date, code, contact and price. */
data class Licence(val etat: String, val fin: Long, val code: String, val contact: String, val prix: String) {
    fun toJson(): JSONObject =
        JSONObject().put("etat", etat).put("fin", fin).put("code", code).put("contact", contact).put("prix", prix)
}
