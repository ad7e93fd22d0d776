package com.lannoren.appmakerstorenative.data.entity.program

// Answers of the app server that only LannorenApi names; no screen reads their members yet.

class FormResult

class Participation {
    class ParticipationsList : ArrayList<Participation>()
}

class Program {
    class ProgramsList : ArrayList<Program>()
}
