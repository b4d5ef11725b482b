package com.altevel.jvgcontroller;

public class JVGControllerPlayer 
{
}
