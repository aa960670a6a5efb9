package com.ralvirix.stub;
import com.sun.net.httpserver.HttpServer;
public class SocketRoom { public SocketRoom(HttpServer s) {} public void stop() {} }
