/*
 * Sends HTTP POST requests with Fuel and parses the JSON replies from a public photo feed. The
 * three request methods return nothing directly and hand back the raw response text or the error
 * only through the callbacks they are given. The parse methods then take that text: giveArray and
 * giveArrayS unwrap the value stored under a top-level key, and giveArrayPhoto collects each
 * item's media link. Each instance reads the feed address from a system property, falling back to
 * the Flickr public feed.
 */
package com.lanriren.yannis.onde.controleur

import android.util.Log
import com.beust.klaxon.JsonArray
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ApiService {

    // The public photo feed; the onde.photos.url setting points it elsewhere
    val photos = System.getProperty("onde.photos.url", "https://api.flickr.com/services/feeds/photos_public.gne")

    //post requete
    fun postRequest(url: String,body: String, success: (response: String) -> Unit, failure: (err: FuelError) -> Unit) {
            // Fuel's Result holds either a value or an error, so for each reply only one of the
            // two callbacks is expected to run.
            Fuel.post(url).body(body).responseString { request, response, result ->
                val (responses, err) = result
                err?.let {
                    Log.e("err", it.toString())
                    failure(err)
                }
                responses?.let {
                    success(it)
                }
            }
    }

    //requete servant à charger les photos Flickr  avec deux tags
    fun getPhoto(tag: String,place: String,success: (response: String) -> Unit, failure: (err: FuelError) -> Unit){
        // Both tags go in one comma-separated list, and tagmode=all asks the feed for items
        // carrying both; nojsoncallback=1 asks for bare JSON so the parse methods can read it.
        Fuel.post("$photos?format=json&tags=$tag,$place&tagmode=all&nojsoncallback=1#").responseString{request, response, result ->
            val (responses, err) = result
            err?.let {
                Log.e("err", it.toString())
                failure(err)
            }
            responses?.let {
                success(it)
            }
        }
    }

    //requete servant à charger les photos Flickr  avec un lieu
    fun getPhotoplace( place: String,success: (response: String) -> Unit, failure: (err: FuelError) -> Unit){

        Fuel.post("$photos?format=json&tags=$place&tagmode=all&nojsoncallback=1#").responseString{request, response, result ->
            val (responses, err) = result
            err?.let {
                Log.e("err", it.toString())
                failure(err)
            }
            responses?.let {
                success(it)
            }
        }
    }

    //donner le retour de la requette en tant qu'un array
    @Throws(JSONException::class)
    fun giveArray(response: String): JsonArray<JSONObject> {
        val stringBuilder = StringBuilder(response)
        var jsonObj=JSONObject(stringBuilder.toString())

        var newjs:JSONObject? = null
        // Each pass overwrites newjs, so with several top-level keys only the last one iterated is
        // kept; with no keys, newjs stays null.
        for (v: String in  jsonObj.keys() ) {
            val js = jsonObj.get(v).toString()
            val bul = StringBuilder(js)
            newjs = JSONObject(bul.toString())
        }

        var jsonArr = JsonArray(newjs)
        @Suppress("UNCHECKED_CAST")
        return jsonArr as JsonArray<JSONObject>
    }

    //donner le retour de la requette en tant que JSONARRAY
    @Throws(JSONException::class)
    fun giveArrayS(response: String): JSONArray? {
        val stringBuilder = StringBuilder(response)
        var jsonObj=JSONObject(stringBuilder.toString())

        var newjs:JSONArray? = null
        // As in giveArray, the last key's value wins, and a top-level object with no keys gives
        // back null.
        for (v: String in  jsonObj.keys() ) {
            val js = jsonObj.get(v).toString()
            val bul = StringBuilder(js)
            newjs = JSONArray(bul.toString())
        }

        var jsonArr = newjs
        return jsonArr
    }

    //extraire les liens des photos flickr
    fun giveArrayPhoto(response: String): ArrayList<String>? {
        // The placeholder at index 0 is the first match for the remove call below, so only the
        // links remain; an empty items array gives an empty list.
        var tabImg = arrayListOf<String>("first")
        val stringBuilder = StringBuilder(response)
        // Throws JSONException when the reply has no items array or an item lacks media.m.
        val ar=JSONObject(stringBuilder.toString()).getJSONArray("items")
        for (i in 0.rangeTo(ar.length()-1)){
           val o = ar.get(i)
            tabImg.add((o as JSONObject).getJSONObject("media").get("m").toString())
        }
        tabImg.remove("first")
        return tabImg
    }



}
