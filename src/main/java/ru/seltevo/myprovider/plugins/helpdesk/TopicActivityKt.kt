package ru.seltevo.myprovider.plugins.helpdesk
