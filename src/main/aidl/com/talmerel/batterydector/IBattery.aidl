package com.talmerel.batterydector;

interface IBattery {
	int getPercent();
	void stopNotification();
}
