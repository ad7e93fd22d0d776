/*
 * Stand-in for the app server: a small HTTP server on 127.0.0.1 that keeps its state in memory,
 * seeded from a JSON data file (the system property ams.server.data, else stubs/server/data.json),
 * and answers only the calls the app makes, from that state. Changes persist in it while it runs.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class AppServer(dataFile: File = File(System.getProperty("ams.server.data") ?: "stubs/server/data.json")) {

    /** The whole state: app, me, products, subscriptions and posts, as in the data file. */
    val state: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String
        get() = "http://127.0.0.1:${http.address.port}"

    fun start(): AppServer {
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    private class Failure(val status: Int, message: String) : Exception(message)

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val request = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
            synchronized(state) {
                200 to route(exchange.requestMethod, exchange.requestURI.path, query(exchange.requestURI.rawQuery), request)
            }
        } catch (failure: Failure) {
            failure.status to JsonObject().apply { addProperty("error", failure.message) }
        }
        val bytes = Gson().toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun route(method: String, path: String, query: Map<String, String>, body: JsonObject): JsonElement {
        val appPath = "/native/api/v19/apps/" + state["app"].asJsonObject["uid"].asString
        if (!path.startsWith(appPath)) throw Failure(404, "no route for $path")
        val rest = path.removePrefix(appPath)
        val subscriptionPath = Regex("/take_away/subscriptions/(\\d+)(/\\w+)?").matchEntire(rest)
        val settingsPath = Regex("/gadgets/\\d+/take_away/(\\d+)/subscription_settings").matchEntire(rest)
        val dogPalPath = Regex("/gadgets/(\\d+)/dog_pal/(\\w+)").matchEntire(rest)
        return when {
            method == "GET" && rest == ".json" -> state["app"]
            method == "GET" && rest == "/end_users/me.json" -> state["me"]
            method == "GET" && rest == "/take_away/subscriptions" -> subscriptions()
            subscriptionPath != null -> subscriptionCall(method, subscriptionPath.groupValues[1].toInt(),
                    subscriptionPath.groupValues[2].removePrefix("/"), body)
            method == "GET" && settingsPath != null ->
                product(settingsPath.groupValues[1].toInt())["subscription_settings"] ?: JsonObject()
            dogPalPath != null -> dogPalCall(method, dogPalPath.groupValues[1].toLong(), dogPalPath.groupValues[2], query, body)
            else -> throw Failure(404, "no route for $method $path")
        }
    }

    private fun subscriptions() = state["subscriptions"].asJsonArray

    private fun product(id: Int): JsonObject = state["products"].asJsonArray.map { it.asJsonObject }
            .find { it["id"].asInt == id } ?: throw Failure(404, "no product $id")

    private fun subscriptionCall(method: String, id: Int, action: String, body: JsonObject): JsonElement {
        val subscription = subscriptions().map { it.asJsonObject }.find { it["id"].asInt == id }
                ?: throw Failure(404, "no subscription $id")
        val product = product(subscription["product_id"].asInt)
        when ("$method $action") {
            "GET " -> return subscription
            "GET group_products" -> return groupProducts(product)
            "PUT " -> update(subscription, product, body)
            "PUT pause" -> subscription.addProperty("status", "pause")
            "PUT cancel" -> {
                if (subscription["can_cancel"]?.asBoolean != true) throw Failure(422, "subscription $id can't be cancelled")
                subscription.addProperty("status", "canceled")
            }
            "PUT change_product" -> {
                val replacement = groupProducts(product).map { it.asJsonObject }
                        .find { it["id"].asString == body["product_id"]?.asString }
                        ?: throw Failure(422, "product ${body["product_id"]} can't replace ${product["id"]}")
                subscription.add("product_id", replacement["id"])
                subscription.add("product_name", replacement["name"])
            }
            else -> throw Failure(404, "no route for $method subscription $action")
        }
        subscription.addProperty("updated_at", java.time.Instant.now().toString())
        return subscription
    }

    // The other products of the product's group, as take-away items.
    private fun groupProducts(product: JsonObject) = JsonArray().apply {
        val group = product["group"]?.takeUnless { it.isJsonNull } ?: return@apply
        state["products"].asJsonArray.map { it.asJsonObject }
                .filter { it["group"] == group && it["id"] != product["id"] }
                .forEach { add(JsonObject().apply { listOf("id", "name", "subtitle", "photo").forEach { key -> add(key, it[key]) } }) }
    }

    private fun update(subscription: JsonObject, product: JsonObject, body: JsonObject) {
        val settings = product["subscription_settings"]?.asJsonObject ?: JsonObject()
        body["plan_id"]?.let { planId ->
            val plan = settings["plans"]?.asJsonArray?.map { it.asJsonObject }?.find { it["id"] == planId }
                    ?: throw Failure(422, "no plan $planId for product ${product["id"]}")
            subscription.add("plan_id", planId)
            subscription.add("price", plan["price"])
        }
        listOf("quantity", "title", "dropdowns").forEach { key -> body[key]?.let { subscription.add(key, it) } }
        body["collection_location_id"]?.let { locationId ->
            subscription.add("collection_location", settings["collection_locations"]?.asJsonArray
                    ?.find { it.asJsonObject["id"].asString == locationId.asString }
                    ?: throw Failure(422, "no collection location $locationId"))
        }
    }

    private fun posts(gadgetId: Long) = state["posts"].asJsonArray.map { it.asJsonObject }
            .filter { it["gadget_id"].asLong == gadgetId }
            .sortedByDescending { it["created_at"].asLong }

    private fun dogPalCall(method: String, gadgetId: Long, action: String, query: Map<String, String>, body: JsonObject): JsonElement {
        val me = state["me"].asJsonObject
        val post by lazy {
            posts(gadgetId).find { it["id"].asLong == body["post_id"]?.asLong } ?: throw Failure(404, "no post ${body["post_id"]}")
        }
        return when ("$method $action") {
            "GET all_posts" -> page(posts(gadgetId), query)
            "GET current_user_posts" -> page(posts(gadgetId).filter { it["user_id"] == me["id"] }, query)
            "POST toggle_like" -> {
                val likes = post["likes"].asJsonArray
                val mine = likes.find { it.asJsonObject["user_id"] == me["id"] }
                if (mine != null) likes.remove(mine) else likes.add(JsonObject().apply { add("user_id", me["id"]) })
                JsonObject().apply { add("post", post) }
            }
            "POST create_comment" -> JsonObject().apply {
                if (post["is_allowed_comments"]?.asBoolean == false) throw Failure(422, "comments are closed")
                add("user_id", me["id"])
                add("user_name", me["name"])
                add("description", body["description"] ?: JsonNull.INSTANCE)
                addProperty("created_at", System.currentTimeMillis() / 1000)
                post["comments"].asJsonArray.add(this)
            }
            "PUT update_post" -> {
                if (post["user_id"] != me["id"]) throw Failure(403, "post ${post["id"]} is not the end user's")
                post.add("description", body["description"])
                post
            }
            else -> throw Failure(404, "no route for $method dog_pal/$action")
        }
    }

    private fun page(items: List<JsonObject>, query: Map<String, String>): JsonArray {
        val perPage = query["per_page"]?.toInt() ?: 10
        val page = query["page"]?.toInt() ?: 1
        return JsonArray().apply { items.drop((page - 1) * perPage).take(perPage).forEach { add(it) } }
    }
}
