package com.lannoren.appmakerstorenative.data.entity.rpc

// JSON-RPC envelopes that only LannorenApi names; no screen reads their members yet.

class JsonRpcRequest

class JsonRpcResponse
