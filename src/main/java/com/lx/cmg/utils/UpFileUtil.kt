/*
 * Uploads local files in one multipart POST and hands the returned URLs to a callback. upLoad,
 * called directly or through setListPath, enqueues the request on OkHttp's background threads.
 * Network or HTTP failures show a toast on the main thread through ThreadUtil. A reply whose
 * result is "0" is passed as raw JSON to handler, which parses it, fills urlList and calls uoLoad.
 */
package com.lx.cmg.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message

import com.google.gson.Gson
import com.dorrivik.qiqihunshe.app.interf.UpLoadFileCallBack
import com.dorrivik.qiqihunshe.app.util.ThreadUtil
import com.lx.cmg.base.ToastFactory
import com.lx.cmg.net.NetClass

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

class UpFileUtil(val activity:Activity, val loadFileCallBack: UpLoadFileCallBack) {

    /**
     * Shared between runs: it is cleared when an upload starts and again right after the callback
     * returns, so the callback must copy the list it receives.
     */
    private val urlList:ArrayList<String> by lazy { ArrayList<String>() }

    private var list : ArrayList<String>? = null

    fun setListPath(list: ArrayList<String>){
        this.list = list
        if (this.list != null) {
            upLoad(list)
        }
    }

    private var mOkHttpClient:OkHttpClient? = null

    /**
     * With an empty paths list, build() throws, because OkHttp's multipart body needs at least one
     * part.
     */
    fun upLoad(paths:ArrayList<String>) {

        urlList.clear()

        if (mOkHttpClient == null) {
            mOkHttpClient = OkHttpClient()
        }

        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)

        for (i in 0 until paths.size) {

            val file = File(paths[i])

            val body = RequestBody.create(MediaType.parse("image/*"), file)

            requestBody.addFormDataPart("file", file?.name, body)

        }

        val request = Request.Builder()
                .url(NetClass.local("https://api.example/api/addimgs"))
                .post(requestBody.build())
                .build()

        // Each call builds a derived client with a 60-second read timeout; it shares the base
        // client's connection pool and dispatcher.
        mOkHttpClient!!.newBuilder()
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .build()!!
                .newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        ThreadUtil.runOnMainThread {
                            ToastFactory.getToast(activity, "网络错误,请稍后重试").show()
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {

                        if (response.isSuccessful) {
                            response.body()?.run {
                                val json = string()
                                val jsonObject = JSONObject(json)
                                // A successful reply with any other result value, or with no body,
                                // ends without a toast or callback; getString throws if the
                                // "result" key is absent.
                                if (jsonObject.getString("result") == "0") {
                                    handler.sendMessage(Message().apply { obj = json })
                                }
                            }
                        } else {
                            response.close()
                            ThreadUtil.runOnMainThread {
                                ToastFactory.getToast(activity, "网络错误,请稍后重试").show()
                            }
                        }
                    }
                })
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * this object, and parsing and the callback run there.
     */
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val upLoad: UploadFileModel = Gson().fromJson(msg.obj.toString(), UploadFileModel::class.java)

            urlList.addAll(upLoad.objects)
            loadFileCallBack.uoLoad(urlList)

            urlList.clear()
        }
    }
}
