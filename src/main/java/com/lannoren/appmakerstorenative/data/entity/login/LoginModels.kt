package com.lannoren.appmakerstorenative.data.entity.login

// Sign-in requests and answers that only LannorenApi names; no screen reads their members yet.

class LoginModel

class SignUpModel

class SocialModel
